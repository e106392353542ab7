package shared.json.core;

/** JSON 工具：即 json.JsonUtil（fastjson） */
public class JsonUtil extends json.JsonUtil {
}
