package recordPlayer;

/** JSON 工具：即 json.JsonUtil（fastjson） */
public class JsonUtil extends json.JsonUtil {
}
