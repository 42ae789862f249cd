// Stand-in for the obfuscated zxing copy's QR code reader (not served): hands on to zxing core's QRCodeReader.
package com.a.a;

import com.google.zxing.ReaderException;
import com.google.zxing.qrcode.QRCodeReader;

public class k {

    public r a(c_2 image) throws ReaderException {
        return new r(new QRCodeReader().decode(image.a));
    }
}
