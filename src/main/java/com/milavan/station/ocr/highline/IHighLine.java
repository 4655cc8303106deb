package com.milavan.station.ocr.highline;

/**
 * 支持的高亮规则
 */

public interface IHighLine {
    
    /**
     * 尝试解析规则
     * @param mobile 订单关联手机号
     * @param rawText ocr结果
     * @return 如果支持才会返回{@link HighLineResult}
     */
    HighLineResult process(String mobile, String rawText);
}
