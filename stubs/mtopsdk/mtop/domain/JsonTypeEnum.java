// Stand-in for the Mtop gateway SDK's answer format choice.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON("json"), ORIGINALJSON("originaljson");

    private final String jsonType;

    JsonTypeEnum(String jsonType) { this.jsonType = jsonType; }

    public String getJsonType() { return jsonType; }
}
