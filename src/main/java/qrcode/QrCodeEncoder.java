package qrcode;

public class QrCodeEncoder {
}
