package com.fenterio.jalmelia.aidl;

import com.fenterio.jalmelia.aidl.Event;

// Implemented by the add-on app: receives the institution's Events it asked for.
interface EventCallback {
    void handled(in List<Event> list);
}
