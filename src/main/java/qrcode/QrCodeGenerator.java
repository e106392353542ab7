package qrcode;

public class QrCodeGenerator {
}
