// Stand-in for the ANet SDK's connection types a request went over.
package anetwork.channel.entity;

public enum ConnTypeEnum {
    HTTP,
    SPDY,
    ACCS
}
