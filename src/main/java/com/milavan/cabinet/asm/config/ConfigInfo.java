package com.milavan.cabinet.asm.config;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Configuration information
 */
public class ConfigInfo implements IMTOPDataObject {
}
