package qrcode;

public class QrCode {
}
