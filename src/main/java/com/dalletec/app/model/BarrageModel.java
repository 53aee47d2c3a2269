package com.dalletec.app.model;

/** One bullet comment of a live course. */
public class BarrageModel {
}
