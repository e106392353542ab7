package permission;

import androidx.core.content.ContextCompat;

/** 权限检查：即 androidx ContextCompat（checkSelfPermission） */
public class PermissionUtil extends ContextCompat {
}
