package common.json.impl;

/** JSON 工具：即 json.JsonUtil（fastjson） */
public class JsonParser extends json.JsonUtil {
}
