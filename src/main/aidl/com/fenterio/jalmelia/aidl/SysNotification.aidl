package com.fenterio.jalmelia.aidl;

parcelable SysNotification;
