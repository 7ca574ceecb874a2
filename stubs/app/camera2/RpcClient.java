// Stand-in for Firebase Messaging's GmsRpc, which its library keeps package-private: the object that
// owns a registration response being read.
package app.camera2;

public class RpcClient {
}
