// Stand-in for the AK ad server (the /adsdk requests of com.qihoo.ak: AbstractAd.load, AdRequest, AdRequestTask). It
// unwraps the request's AES key from skey with the RSA private key that pairs with the public key in AdRequest,
// decrypts and unzips the JSON request, and answers from the inventory the caller gives it: the ads of the asked
// space (as many as asked, if the space is of the asked ad type), in the JSON the SDK parses (errno, ads), AES
// encrypted with the request's key. An unknown space gets errno 0 with no ads, the SDK's "no ad".
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AkAdHandler implements AdServer.Handler {

    /** Answers that go wrong, for a space: errno 1, an encrypted answer that is no JSON, bytes that don't decrypt,
     * HTTP 500, an answer that stalls after its headers (until the client gives up or the server stops). */
    public enum Fault { SERVER_ERROR, BAD_JSON, UNDECRYPTABLE, HTTP_ERROR, STALL }

    // made for this stand-in; the public key of the pair is in com.qihoo.ak.request.AdRequest
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDRUV2AJAWeJblHKL4xIP9IkLsOle0IiRa0Ghvk0aP4Zvi6VDt1bdZlpMQqYChZATcVv+t7XhgKTSHUIpBQ22oA5XLHaS16prSFzmD971FFrI26dPT8NOxXvQLBZWrrB4TM55HizLnVfdqpuCpjLaIqcxgWh/Vo9UehuuwLl2ptz2hC09s+v62Lg/0r++VsFgoq5IpigRqjxoYZpMwv7ClGxeTThdzb+FVCx3eqzLj7npiUIimE3FVDr9pQsdFI3d/kfJA52hLhHbvlNEBAywQFVAD65h1UxhavcsTbIqqCrN6KedHqtVSTqyg5ANKuIiiITx2vwhcHcGftMdm6vF+bAgMBAAECggEARRQ5q8r3kag4e7v9/J+7sDqXiSpAhlMby4dcUkk/eICfMHsQ/mGn4naciLGgTzNf9w0WDWpRu8CV2/kmMJEg7DfNB/N1n2c553jjOJrM8xYN1g24Ni3PG+uUZ7ftL7CVCryXwEY5RDRbQCy3zHBoduLx/amT+7YLFFxofzDS3nb+E1cFMKbFrsPC0E95F/RI8d4TDVl+IvJYjDqsIcPlbRWnfs33Ki3SN9Ooh9KSUAMx79fgUWHScZ0I1NCT2n6dIiFR08mEw3TTYQo4tHn71FwgDNRQM8ypLfqBvglkoSoVZJ7y/LtHRiRZmWK3EIorgFsvq+/Mv46Y1qGCkdcVjQKBgQD1BHAYs3/jsS7IIpqW6XwNxLPk19xaaH+89Vk2cuOrIQcwSBNXRNRgLLTvnD0gpBWy931CZi3JjS/CnJ+sNrin6HBvA1QplbWi+RPzcEtyU1n17a1Wny+jOYoJO7TAi2fRHSPPjtkHkaLMl0zSqO4BZS5UEpGw98ll/YUOcaC7DwKBgQDas0b8VpcYMktjWdnsyoOUxWmM4DIBM4wzCiiCh2il59QiQVjZcsqi7d281bpgJHqkCegZ42kEDv6FoNgP+lTOBI1hxb/QRebXebpPbAe2N8AZlkr8YqQXr8rBSTBelOuBNm96wT8gnHViclAja2Oalmko7gTf6TRGNfpj2z4CtQKBgER0NvVPwR1WNWHI+TPMi9I08KWxAWlo5LdgPMqPkrgPBDkjCfRJ0KQGGY8QMava7A0SRDa24Xf8MCnJJHsy1qhisnbxkSQFJbggqshKyWlpjCq/erxGwUJzIvOtcLSSvjCYWZb1rAEHWVqbsuTwOX6+TBFFFttAf041ZGVCrctVAoGAR+giMt2VmFMRDn2AdaawVL4D0ln0lwiH1FBGuYQkGEh9KzYpLHXdwmxLN8deHDZiTIUlVz26TadQcEdOQxKfx40fn0IRqz0QhVB0vaBbeMIj20XbKdiU82TNWXfi+3YjaLypMsdPJj3LKq9DQiIRAcbqlJaN68EVevBMf4CahvECgYALjyOems/4aBlaIudypnYndU+JvcHUwHF6ZHbqgAgf0fAabU2rXqwYzqYHKeHEus5XSGfgCek4FZ5qr915jBM9k2Q8MG0LV1fbHwIP2TKzZ4clJ7qrdyz62xf63txDHAClevkg7WnC3MDF2iDXXiJtg4XK6IVIl8wTU5Rb/qccPQ==";
    private static final byte[] IV = "aF8CpSIpmDhIjMFr".getBytes(StandardCharsets.US_ASCII);

    private static final class Space {
        final int adType;
        final List<JSONObject> ads;

        Space(int adType, List<JSONObject> ads) {
            this.adType = adType;
            this.ads = ads;
        }
    }

    private final Map<String, Space> spaces = new ConcurrentHashMap<>();
    private final Map<String, Fault> faults = new ConcurrentHashMap<>();
    private final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * Puts a space in the inventory: its ad type as the SDK sends it (adtype: 7 splash, 8 reward, 3 the others)
     * and its ads in the wire format (action, ad_info, adt_info, tk_* arrays, adid, action_type, ...).
     */
    public AkAdHandler space(String spaceId, int adType, JSONObject... ads) {
        List<JSONObject> list = new ArrayList<>();
        Collections.addAll(list, ads);
        spaces.put(spaceId, new Space(adType, list));
        return this;
    }

    /** Requests for this space get this faulty answer. */
    public AkAdHandler fault(String spaceId, Fault fault) {
        faults.put(spaceId, fault);
        return this;
    }

    /** The decrypted JSON of the ad requests received, oldest first. */
    public List<JSONObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public AdServer.Reply answer(AdServer.Request request) throws Exception {
        byte[] key = unwrapKey(Base64.getUrlDecoder().decode(request.param("skey")));
        byte[] gzipped = aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(request.body));
        JSONObject ask = new JSONObject(new String(
                AdServer.readAll(new GZIPInputStream(new ByteArrayInputStream(gzipped))), StandardCharsets.UTF_8));
        received.add(ask);

        JSONObject asked = ask.getJSONArray("spaces").getJSONObject(0);
        String spaceId = asked.getString("adspaceid");
        Fault fault = faults.get(spaceId);
        if (fault == Fault.HTTP_ERROR) {
            return new AdServer.Reply(500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        }
        if (fault == Fault.UNDECRYPTABLE) {
            byte[] plain = "not encrypted".getBytes(StandardCharsets.UTF_8);
            return new AdServer.Reply(200, "application/octet-stream", plain);
        }
        String answer;
        if (fault == Fault.BAD_JSON) {
            answer = "{\"errno\":\"0\",\"ads\":[";
        } else if (fault == Fault.SERVER_ERROR) {
            answer = new JSONObject().put("errno", "1").put("msg", "server error").toString();
        } else {
            JSONArray ads = pick(spaceId, ask.optInt("adtype"), asked.optInt("num", 1));
            answer = new JSONObject().put("errno", "0").put("ads", ads).toString();
        }
        AdServer.Reply reply =
                new AdServer.Reply(200, "application/octet-stream", aes(Cipher.ENCRYPT_MODE, key, zeroPadded(answer)));
        reply.stallAfter = fault == Fault.STALL ? 0 : -1;
        return reply;
    }

    private JSONArray pick(String spaceId, int adType, int count) throws JSONException {
        JSONArray ads = new JSONArray();
        Space space = spaces.get(spaceId);
        if (space == null || space.adType != adType) {
            return ads;
        }
        for (int i = 0; i < space.ads.size() && i < count; i++) {
            JSONObject ad = new JSONObject(space.ads.get(i).toString());
            if (!ad.has("adspaceid")) {
                ad.put("adspaceid", spaceId);
            }
            ads.put(ad);
        }
        return ads;
    }

    private static byte[] zeroPadded(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(bytes.length + 15) / 16 * 16];
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        return padded;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(data);
    }

    private static byte[] unwrapKey(byte[] wrapped) throws Exception {
        PrivateKey privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(wrapped);
    }
}
