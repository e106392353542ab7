package qrcode;

/** QrCodeGenerator.createQrBitmap 的另一个名字。 */
public class QrCodeEncoder extends QrCodeGenerator {
}
