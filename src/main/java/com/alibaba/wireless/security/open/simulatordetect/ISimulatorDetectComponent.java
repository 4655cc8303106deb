/*
 * Declares a component with one method that reports whether the current environment is an
 * emulator, true meaning it is; it throws no checked exception.
 */
package com.alibaba.wireless.security.open.simulatordetect;

import com.alibaba.wireless.security.open.IComponent;
import com.taobao.verify.Verifier;

/**
 * 模拟器检测的安全组件
 */
public interface ISimulatorDetectComponent extends IComponent {
    Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;

    /**
     * 返回true表示当前环境是模拟器,false表示不是模拟器
     */
    public boolean isSimulator();

}
