package com.fenterio.jalmelia.aidl;

import com.fenterio.jalmelia.aidl.Branch;

// Implemented by the add-on app: receives the institution's Branchs it asked for.
interface BranchCallback {
    void handled(in List<Branch> list);
}
