package product.youyou.com.widget;

import android.widget.PopupWindow;

/**
 * Base of the app's popups. Subclasses set their own content, size and focus (see
 * ShowHouseInfoPop).
 */
public class BasePopupWindow extends PopupWindow {
}
