/*
 * Hands out the material for each integration point: the same shared instance for time-independent
 * materials, or a fresh virgin copy otherwise.
 */
package cz.zalvero.fem;

public class MaterialDispenser {
    private Material virginMaterial;


    public MaterialDispenser(Material material) {
        virginMaterial = material;
    }


    public Material getMaterial() {
        if (!virginMaterial.isTimeDependent()) {
            return virginMaterial;
        } else {
            return virginMaterial.createVirginCopy();
        }
    }
}
