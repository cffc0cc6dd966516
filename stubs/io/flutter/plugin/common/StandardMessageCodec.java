// Stand-in for Flutter's StandardMessageCodec: values pass in process, so nothing is encoded.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
