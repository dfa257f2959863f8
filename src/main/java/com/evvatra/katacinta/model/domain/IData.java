package com.evvatra.katacinta.model.domain;

/**
 * Interfaz para cualquier objeto
 * para poder operar con cualquier objeto persistentemente
 * 
 */

public interface IData{}
