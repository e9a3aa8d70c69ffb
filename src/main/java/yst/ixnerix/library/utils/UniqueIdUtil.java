/*
 * Builds a device identifier string: the constant 00000, or a UUID built from telephony and system
 * IDs, depending on the useDeviceId flag set on the shared instance.
 */
package yst.ixnerix.library.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class UniqueIdUtil
{

    private static UniqueIdUtil instance = null;
    private boolean useDeviceId;

    public static UniqueIdUtil getInstance()
    {
        if (instance == null)
        {
            instance = new UniqueIdUtil();
        }
        return instance;
    }

    public void setPermit(boolean useDeviceId)
    {
        this.useDeviceId = useDeviceId;
    }

    /**
     * 获取设备唯一识别码
     */
    public String getUniqueId(Context context)
    {
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Returned as it is while useDeviceId is false, which holds until setPermit(true) is
        // called.
        String uniqueId = "00000";
        if (useDeviceId)
        {
            // Joining with "" turns a null ID into the text null, so a missing value still hashes
            // the same way each time; these telephony calls need the phone-state permission.
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();

            final String androidId = ""
                    + Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The Android ID hash fills the high 64 bits; in the low 64 bits the device ID hash is
            // shifted into the top half and OR'd with the SIM serial hash.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uniqueId = deviceUuid.toString();
        }
        return uniqueId;
    }

}
