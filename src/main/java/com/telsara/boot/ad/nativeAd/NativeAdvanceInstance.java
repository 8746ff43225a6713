/*
 * Holds a process-wide registry mapping entry ids to NativeAdvanceManage objects, so other code
 * can look up, replace or drop the manager for an entry. Every operation ignores a null or empty
 * id. The map is a plain HashMap accessed without locks.
 */
package com.telsara.boot.ad.nativeAd;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NativeAdvanceInstance {

    private static final String TAG = "NativeAdvanceInstance";

    private static NativeAdvanceInstance mInstance;

    private final Map<String, NativeAdvanceManage> mNativeAdvanceManageMap = new HashMap<>();

    private NativeAdvanceInstance() {
    }

    public static NativeAdvanceInstance getInstance() {
        if (mInstance == null) {
            synchronized (NativeAdvanceInstance.class) {
                if (mInstance == null) {
                    mInstance = new NativeAdvanceInstance();
                }
            }
        }
        return mInstance;
    }

    public NativeAdvanceManage getNativeAdvanceManage(String entryId) {
        if (TextUtils.isEmpty(entryId)) return null;
        // An unknown id returns null, the same result as an empty id.
        if (!mNativeAdvanceManageMap.containsKey(entryId)) return null;
        return mNativeAdvanceManageMap.get(entryId);
    }

    public void putNativeAdvanceManage(String entryId, NativeAdvanceManage instance) {
        if (TextUtils.isEmpty(entryId)) return;
        if (instance == null) return;
        // Removes any earlier entry first, so a put always replaces it; the previous manager is
        // only dropped from the map, with no teardown call.
        removeNativeAdvanceManage(entryId);
        if (!containsKey(entryId)) {
            mNativeAdvanceManageMap.put(entryId, instance);
        }
    }

    public void removeNativeAdvanceManage(String entryId) {
        if (TextUtils.isEmpty(entryId)) return;
        if (containsKey(entryId)) {
            mNativeAdvanceManageMap.remove(entryId);
        }
    }

    public void removeAll() {
        // Clears the references only; the managers themselves are not torn down.
        mNativeAdvanceManageMap.clear();
    }


    public boolean containsKey(String key) {
        if (TextUtils.isEmpty(key)) return false;
        return mNativeAdvanceManageMap.containsKey(key);
    }
}
