package com.fenterio.jalmelia.aidl;

parcelable Event;
