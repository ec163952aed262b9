package com.fenterio.jalmelia.aidl;

import com.fenterio.jalmelia.aidl.Announcement;

// Implemented by the add-on app: receives the institution's Announcements it asked for.
interface AnnonCallback {
    void handled(in List<Announcement> list);
}
