package com.fenterio.jalmelia.aidl;

parcelable Announcement;
