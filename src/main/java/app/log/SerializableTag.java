package app.log;

import java.io.Serializable;

/**
 * 可序列化的标记接口
 */
public interface SerializableTag extends Serializable {
}
