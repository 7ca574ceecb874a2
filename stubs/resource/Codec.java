// Stand-in for OkHttp's internal ExchangeCodec: encodes requests and decodes responses on one
// connection; no member of it is used here.
package resource;

public interface Codec {
}
