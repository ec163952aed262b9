package com.fenterio.jalmelia.aidl;

import com.fenterio.jalmelia.aidl.Promotion;

// Implemented by the add-on app: receives the institution's Promotions it asked for.
interface PromoCallback {
    void handled(in List<Promotion> list);
}
