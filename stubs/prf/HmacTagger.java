// Stand-in for Tink's Prf interface as the HMAC copy in IpcClient implements it.
package prf;

import java.security.InvalidAlgorithmParameterException;

public interface HmacTagger {
    byte[] computeTag(int length, byte[] input) throws InvalidAlgorithmParameterException;
}
