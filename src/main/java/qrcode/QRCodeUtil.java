package qrcode;

public class QRCodeUtil {
}
