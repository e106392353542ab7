package common.util.base.helper;

public class Libs {
}
