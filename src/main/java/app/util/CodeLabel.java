/*
 * Immutable pair of an integer code and a text label; toString renders both, for example
 * code:1,label:open.
 */
package app.util;

public class CodeLabel {
    private Integer code;
    private String label;
    public CodeLabel(Integer code,String label){
        this.code=code;
        this.label=label;
    }

    public Integer getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
    public String toString(){
        return "code:"+code+",label:"+label;
    }


}
