/*
 * Maps an IMSI to an operator code from its country and network digits.
 */
package app.ads;

public final class CarrierParser {

  /**
   *
   * @param imsi
   * @return 0, 中国移动; 1, 中国联通; 2, 中国电信; -1, 其他
   */
  public static int getOperatorType(String imsi) {
    // Only IMSIs with country code 460 and at least 5 characters are matched. Characters 4-5 form
    // the network code, so "46001..." returns 1.
    if (imsi != null && imsi.length() > 4 && imsi.startsWith("460")) {
      String mnc = imsi.substring(3, 5);
      if (mnc.startsWith("00") || mnc.startsWith("02") || mnc.startsWith("07")) {
        return 0;
      } else if (mnc.startsWith("01") || mnc.startsWith("06")) {
        return 1;
      } else if (mnc.startsWith("03") || mnc.startsWith("05")) {
        return 2;
      }
    }
    return -1;
  }
}
