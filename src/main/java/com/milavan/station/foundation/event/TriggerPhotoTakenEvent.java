/*
 * Empty marker event; its class alone carries the meaning.
 */
package com.milavan.station.foundation.event;

public class TriggerPhotoTakenEvent {
}
