package com.fenterio.jalmelia.aidl;

parcelable Profile;
