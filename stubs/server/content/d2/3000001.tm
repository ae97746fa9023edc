{"node":[{"id":"3000001","title":"Kids","node":[
 {"id":"4000001","title":"Home","nodetype":"group","viewType":"matrix","tags":"colorBackground:009688"},
 {"id":"4000002","title":"Rhymes","nodetype":"group","viewType":"grid","tags":"colorBackground:E91E63"}]}]}
