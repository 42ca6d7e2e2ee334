package hec.model;

public class IconNode {
}
