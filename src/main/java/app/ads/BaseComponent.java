package app.ads;

/**
 * 组件基类（LegacySwitch）
 */
public abstract class BaseComponent {
}
