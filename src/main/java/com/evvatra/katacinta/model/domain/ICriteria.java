package com.evvatra.katacinta.model.domain;

/**
 * Interfaz para cualquier objeto
 * para la busqueda con persistencia
 * 
 */

public interface ICriteria {}
