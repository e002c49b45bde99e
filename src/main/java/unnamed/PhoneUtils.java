package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PhoneUtils
{
  /**
   * A number with "+" but no "+1" loses its separators and gets 011 in place of "+": "+44 20"
   * becomes "0114420". Any other number is written as 1 and its national digits.
   */
  public static String cleanNumber(String paramString) {
    String str = paramString;
    // International numbers other than +1 get the 011 exit prefix
    if ((str.contains("+")) && (!str.contains("+1")))
    {
      Log.d("CallEasier", "Helper : cleanNumber : Cleaning number : " + str);
      str = PhoneNumberUtils.stripSeparators(str);
      str = str.replace("+", "011");
    }
    else {
      // Otherwise parentheses, dashes, spaces and a "+1" are removed, and a 1 is put in front:
      // "(555) 123-4567" and "+1 555 123 4567" become "15551234567".
      str = str.replace("+1", "");
      str = str.replace("(", "");
      str = str.replace(")", "");
      str = str.replace("-", "");
      str = str.replace(" ", "");
      str = "1" + str;
    }
    return str;
  }

  /**
   * MD5 of the device ID, or of the Wi-Fi MAC when there is no ID, followed by the package name.
   * The result is null if MD5 is unavailable.
   */
  public static String deviceHash(Context paramContext) {
    String str1 = null;
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    String localDeviceId = localTelephonyManager.getDeviceId();
    if (localDeviceId == null) {
      WifiManager localWifiManager = (WifiManager)paramContext.getSystemService("wifi");
      if (localWifiManager.isWifiEnabled()) {
        localDeviceId = localWifiManager.getConnectionInfo().getMacAddress();
      }
    }

    try
    {
      // With no ID and no MAC, twelve zeros are used, so such devices share a hash for the same
      // package.
      String str2 = localDeviceId == null ? "000000000000" : localDeviceId;
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update((str2 + paramContext.getPackageName()).getBytes());
      byte[] arrayOfByte = localMessageDigest.digest();
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i = 0; i < arrayOfByte.length; i++) {
        // Bytes are not zero-padded, so a byte below 0x10 gives one digit and the result can be
        // shorter than 32 characters.
        localStringBuilder.append(Integer.toHexString(arrayOfByte[i] & 0xFF));
      }
      str1 = localStringBuilder.toString();
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      Log.e("CallEasier", localNoSuchAlgorithmException.getMessage());
      localNoSuchAlgorithmException.printStackTrace();
    }

    return str1;
  }
}
