package z.com.jsfun;

/**
 * 页面中的phone对象
 */
public class FunJavaScriptfunction {
}
