package com.telsalio.ombudsman.Model;

/**
 * Military rank entry of the master list. It has the same shape as AreaModel: an integer id plus
 * English and Arabic descriptions, both starting as empty strings.
 */
public class RankModel extends AreaModel {
}
