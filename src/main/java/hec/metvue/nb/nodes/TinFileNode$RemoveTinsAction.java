package hec.metvue.nb.nodes;
