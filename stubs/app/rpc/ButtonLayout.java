// Stand-in for firebase-messaging's package-private GmsRpc: the RPC client whose registration
// replies are parsed.
package app.rpc;

public class ButtonLayout {
}
