package z.com.jsfun;

/**
 * 页面中的js对象
 */
public class FunJavaScript {
}
