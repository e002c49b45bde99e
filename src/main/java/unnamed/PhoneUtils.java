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
  public static String cleanNumber(String number) {
    // International numbers other than +1 get the 011 exit prefix
    if ((number.contains("+")) && (!number.contains("+1")))
    {
      Log.d("CallEasier", "Helper : cleanNumber : Cleaning number : " + number);
      number = PhoneNumberUtils.stripSeparators(number);
      number = number.replace("+", "011");
    }
    else {
      // Otherwise parentheses, dashes, spaces and a "+1" are removed, and a 1 is put in front:
      // "(555) 123-4567" and "+1 555 123 4567" become "15551234567".
      number = number.replace("+1", "");
      number = number.replace("(", "");
      number = number.replace(")", "");
      number = number.replace("-", "");
      number = number.replace(" ", "");
      number = "1" + number;
    }
    return number;
  }

  /**
   * MD5 of the device ID, or of the Wi-Fi MAC when there is no ID, followed by the package name.
   * The result is null if MD5 is unavailable.
   */
  public static String deviceHash(Context context) {
    String hash = null;
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = telephonyManager.getDeviceId();
    if (deviceId == null) {
      WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager.isWifiEnabled()) {
        deviceId = wifiManager.getConnectionInfo().getMacAddress();
      }
    }

    try
    {
      // With no ID and no MAC, twelve zeros are used, so such devices share a hash for the same
      // package.
      String id = deviceId == null ? "000000000000" : deviceId;
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update((id + context.getPackageName()).getBytes());
      byte[] bytes = digest.digest();
      StringBuilder hex = new StringBuilder();
      for (int i = 0; i < bytes.length; i++) {
        // Bytes are not zero-padded, so a byte below 0x10 gives one digit and the result can be
        // shorter than 32 characters.
        hex.append(Integer.toHexString(bytes[i] & 0xFF));
      }
      hash = hex.toString();
    }
    catch (NoSuchAlgorithmException e)
    {
      Log.e("CallEasier", e.getMessage());
      e.printStackTrace();
    }

    return hash;
  }
}
