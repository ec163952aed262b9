package com.fenterio.jalmelia.aidl;

parcelable Branch;
