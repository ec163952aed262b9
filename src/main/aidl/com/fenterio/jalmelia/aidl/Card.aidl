package com.fenterio.jalmelia.aidl;

parcelable Card;
