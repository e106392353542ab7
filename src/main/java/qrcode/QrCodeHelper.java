package qrcode;

public class QrCodeHelper {
}
