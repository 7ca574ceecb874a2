// Stand-in for Tink's per-thread Mac holder of PrfHmacJce (an anonymous class there): each thread
// gets its own Mac, set up with the client's algorithm and key.
package hmac;

import app.ipc.support.IpcClient;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacHolder extends ThreadLocal<Mac> {
    public final IpcClient client;

    public HmacHolder(IpcClient client) {
        this.client = client;
    }

    @Override
    protected Mac initialValue() {
        try {
            Mac mac = Mac.getInstance((String) client.callback);
            mac.init((SecretKeySpec) client.owner);
            return mac;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
