package com.fenterio.jalmelia.aidl;

parcelable Promotion;
