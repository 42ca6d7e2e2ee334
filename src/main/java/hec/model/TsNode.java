package hec.model;

public class TsNode {
}
